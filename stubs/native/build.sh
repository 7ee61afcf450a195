#!/bin/sh
# Builds the native stand-ins (one .c file = one library of the name System.loadLibrary asks for)
# into $1 with the JNI headers of the JDK at $2. Run by Maven (pom.xml, exec-maven-plugin).
set -e
out="$1"
jdk="$2"
src="$(dirname "$0")"
mkdir -p "$out"
for c in "$src"/*.c; do
    name="$(basename "$c" .c)"
    lib="$out/lib$name.so"
    [ "$lib" -nt "$c" ] && [ "$lib" -nt "$src/handle.h" ] && continue
    libs="-lm"
    grep -q 'libavformat' "$c" && libs="$libs -lavformat -lavcodec -lswresample -lavutil"
    gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$c" $libs
done
