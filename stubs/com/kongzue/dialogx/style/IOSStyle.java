// Stand-in for IOSStyle of the DialogX iOS-style module (com.kongzue.dialogx.style, DialogXIOSStyle; not served by a
// registry here). Dialogs show with DialogX's own default layouts and button order (cancel before ok).
package com.kongzue.dialogx.style;

import com.kongzue.dialogx.interfaces.DialogXStyle;

public class IOSStyle extends DialogXStyle {

    public static IOSStyle style() {
        return new IOSStyle();
    }
}
