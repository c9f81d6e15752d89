package usecase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs use cases on a background thread and delivers their results to the callback on the main
 * thread.
 */
public class BlockCheckClientProvider {

    private static final int POOL_SIZE = 2;

    private static BlockCheckClientProvider INSTANCE;

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BlockCheckClientProvider() {
    }

    public static synchronized BlockCheckClientProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BlockCheckClientProvider();
        }
        return INSTANCE;
    }

    /**
     * Runs {@code useCase} with {@code values}; the callback gets the response the use case reports,
     * which must be of the callback's type, or an error.
     */
    public <P extends BlockCheckClient.ResponseValue> void execute(
            final BlockCheckClient useCase,
            BlockCheckClient.RequestValue values,
            BlockCheckClient.BlockCheckCallback<P> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new MainThreadCallback<>(callback, mainHandler));
        executor.execute(useCase::run);
    }

    private static final class MainThreadCallback<P extends BlockCheckClient.ResponseValue>
            implements BlockCheckClient.BlockCheckCallback<BlockCheckClient.ResponseValue> {

        private final BlockCheckClient.BlockCheckCallback<P> callback;
        private final Handler handler;

        MainThreadCallback(BlockCheckClient.BlockCheckCallback<P> callback, Handler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(BlockCheckClient.ResponseValue response) {
            handler.post(() -> callback.onSuccess((P) response));
        }

        @Override
        public void onError() {
            handler.post(callback::onError);
        }
    }
}
