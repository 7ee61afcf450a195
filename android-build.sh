#!/bin/sh
# Android steps Maven can't do. exec-maven-plugin runs it at generate-sources from ${project.basedir}:
#   sh android-build.sh ${project.build.directory}
# Input: target/aar/{main,test}/*.aar, copied there by maven-dependency-plugin:copy-dependencies.
# Needs aapt and framework-res.apk (Debian: apt-get install -y aapt android-framework-res).
set -eu
T=$1 AAR=$1/aar
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
unz() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# 1. Unpack the AARs (only when the set of AARs changed). classes.jar and libs/*.jar are unzipped
#    into target/classes (test-scope AARs into target/test-classes): both are on Maven's class paths.
list=$(cd "$AAR" && ls main/*.aar test/*.aar 2>/dev/null || true)
if [ -n "$list" ] && [ "$list" != "$(cat "$AAR/unpacked.list" 2>/dev/null)" ]; then
  rm -rf "$AAR"/main/*/ "$AAR"/test/*/ "$T/classes" "$T/test-classes"
  for scope in main:classes test:test-classes; do
    for aar in "$AAR/${scope%%:*}"/*.aar; do
      [ -f "$aar" ] || continue
      d=${aar%.aar}; unz "$aar" "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unz "$jar" "$T/${scope#*:}"; done
      # aapt2 writes <id name="x"/> in values; aapt1 only reads <item type="id" name="x"/>
      [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' \
        -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g
          /<attr [^>]*name="android:/s# format="[^"]*"##' {} +
      # aapt1 wants an id defined (@+id) before a layout refers to it with @id
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    done
  done
  rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
  echo "$list" > "$AAR/unpacked.list"
fi
rm -f "$AAR"/main/*.aar "$AAR"/test/*.aar   # copied afresh each build: no stale versions pile up

# 3. Compile src/main/res with every AAR's res/ (app first, so it wins) against framework-res.apk.
#    R.java for the app package and, via --extra-packages, for each library package with resources.
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
# the base library and the engine's UI read resources through R classes of their own packages
RES="-S src/main/res" PKGS="com.tools.base.lib com.huawei.hms.audioeditor.ui" ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
for d in "$AAR"/main/*/; do
  [ -d "${d}res" ] && RES="$RES -S ${d}res"
  [ -d "${d}assets" ] && ASSETS="$ASSETS -A ${d}assets"
  [ -f "${d}R.txt" ] && [ ! -s "${d}R.txt" ] && continue   # empty R.txt: its code uses no R class
  p=$(pkg "${d}AndroidManifest.xml")
  case " $PKGS " in *" $p "*) ;; *) PKGS="$PKGS $p" ;; esac
done
PKGS=$(echo $PKGS | tr ' ' :)
# Debian's framework-res (API 29) has no foregroundServiceType "microphone" (API 30): aapt links the manifest
# without it (Robolectric reads src/main/AndroidManifest.xml itself).
mkdir -p "$T/aapt"; sed 's# android:foregroundServiceType="microphone"##' src/main/AndroidManifest.xml > "$T/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$T/aapt/AndroidManifest.xml" $RES $ASSETS \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$PKGS"
# 4. Tell Robolectric (4.x reads com/android/tools/test_config.properties off the test class path)
#    where the manifest and the compiled resources are.
mkdir -p "$T/generated-test-resources/com/android/tools"
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
PROPS
