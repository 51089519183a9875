/*
 * Handles the confirm button of the dialog that empties the selected favorites or history kind. It
 * swaps in a new progress dialog that cannot be cancelled, then calls toggleMovieState with a null
 * movie and false flags for the kind selected in the owner's left list. Finally it closes the
 * confirmation dialog. The owner's load handler dismisses the progress dialog when it handles
 * message 30.
 */
package app.vod.history;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.android.eth.ultra.tv.R;
import com.models.crvod.exact.CRVODHelper;

public final class EmptyingDialogListener implements DialogInterface.OnClickListener {

    public final VodFavHistoryFragment owner;

    public EmptyingDialogListener(VodFavHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String emptying = owner.getString(R.string.emptying);
        // An earlier progress dialog is dismissed first, so the field never loses track of one
        // still on screen.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        owner.progressDialog = ProgressDialog.show(owner.getActivity(), "", emptying);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.show();
        CRVODHelper.getInstance().toggleMovieState(owner.requireContext(),
                owner.kindLeftAdapter.getKind(owner.kindLeftAdapter.selectedIndex), null, false, false, owner.loadHandler);
        dialog.dismiss();
    }
}
