// Stand-in for IOSStyle of the DialogX iOS-style module (com.kongzue.dialogx.style, DialogXIOSStyle; not served by a
// registry here). Dialogs show with DialogX's own Material layouts and resources (wait and tip dialogs included).
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {

    public static IOSStyle style() {
        return new IOSStyle();
    }
}
