package soldevia.web.tv.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose text carries a fixed part the user cannot edit: before the input (position 0,
 * e.g. "web.tv/room/demo") or after it (position 1, e.g. "demo.web.tv"). getText() returns the
 * whole text, fixed part included.
 */
public class PrefixedEditText extends EditText {

    private String fixedText = "";
    private int position = 0;

    public PrefixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean touchesFixed = position == 0
                        ? dstart < fixedText.length()
                        : dend > dest.length() - fixedText.length();
                // Returning the replaced range unchanged rejects the edit.
                return touchesFixed ? dest.subSequence(dstart, dend) : null;
            }
        }});
    }

    public void setPrefix(String text, int position) {
        this.position = position;
        fixedText = "";
        setText(text);
        fixedText = text;
        setSelection(position == 0 ? text.length() : 0);
    }
}
