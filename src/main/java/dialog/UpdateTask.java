package dialog;

import com.dream.paylogin.acts.PayLoginActPage;

import java.io.File;

/**
 * Shows the update dialog of a downloaded version on the page's thread.
 */
public final class UpdateTask implements Runnable {
    public final PayLoginActPage page;
    public final File file;
    public final String provider;
    public final String tips;

    public UpdateTask(PayLoginActPage page, File file, String provider, String tips) {
        this.page = page;
        this.file = file;
        this.provider = provider;
        this.tips = tips;
    }

    @Override
    public void run() {
        page.showUpdateDialog(file, tips);
    }
}
