package usecase;

/**
 * A unit of work run by {@link BlockCheckClientProvider}: it reads its request values in
 * {@code executeUseCase} and reports the result through {@link #getUseCaseCallback()}.
 *
 * <p>Subclasses override the {@code executeUseCase} variant for the request marker their request
 * class implements: {@link RequestValue}, {@link RequestValuesBase} or {@link UseCaseRequest}.</p>
 */
public abstract class BlockCheckClient {

    private RequestValue requestValues;

    private BlockCheckCallback<ResponseValue> useCaseCallback;

    public RequestValue getRequestValues() {
        return requestValues;
    }

    public void setRequestValues(RequestValue requestValues) {
        this.requestValues = requestValues;
    }

    public BlockCheckCallback<ResponseValue> getUseCaseCallback() {
        return useCaseCallback;
    }

    public void setUseCaseCallback(BlockCheckCallback<ResponseValue> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    /** Runs the use case with the request values set before. */
    void run() {
        executeUseCase(requestValues);
    }

    /**
     * Hands the request to the variant for its marker type. A request of neither marker, or a use
     * case that overrides no variant, is reported as an error.
     */
    public void executeUseCase(RequestValue requestValues) {
        if (requestValues instanceof RequestValuesBase) {
            executeUseCase((RequestValuesBase) requestValues);
        } else if (requestValues instanceof UseCaseRequest) {
            executeUseCase((UseCaseRequest) requestValues);
        } else {
            getUseCaseCallback().onError();
        }
    }

    public void executeUseCase(RequestValuesBase requestValues) {
        getUseCaseCallback().onError();
    }

    public void executeUseCase(UseCaseRequest requestValues) {
        getUseCaseCallback().onError();
    }

    /** Data passed to a use case. */
    public interface RequestValue {
    }

    public interface RequestValuesBase extends RequestValue {
    }

    public interface UseCaseRequest extends RequestValue {
    }

    /** Data a use case hands back. */
    public interface ResponseValue {
    }

    public interface ResponseValueBase extends ResponseValue {
    }

    public interface UseCaseResponse extends ResponseValue {
    }

    /** Receives the outcome of a use case. */
    public interface BlockCheckCallback<P> {
        void onSuccess(P response);

        void onError();
    }
}
