// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Plain text field for the editor's title or content as source.
 */
public class SourceViewEditText extends EditText {

    public SourceViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
