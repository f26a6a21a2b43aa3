// Stand-in for androidx.profileinstaller's result task (AAR, not served): hands an install result to the loader's callback.
package app.loader;

import java.io.Serializable;

public class PostTask implements Runnable {
    public final ResourceLoader loader;
    public final int code;
    public final Serializable data;

    public PostTask(ResourceLoader loader, int code, Serializable data) {
        this.loader = loader;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        loader.callback.onResult(code, data);
    }
}
