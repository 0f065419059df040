package soldevia.web.tv.fragments;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing but cancel the dialog.
 */
class FragmentRegister$5 implements DialogInterface.OnClickListener {
    FragmentRegister$5() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
