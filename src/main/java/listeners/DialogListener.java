package listeners;

/**
 * A pay or login dialog's result: the dialog's class and the account and password entered.
 */
public interface DialogListener {
    void onDialogResult(Class dType, String accountId, String accountPassword);
}
