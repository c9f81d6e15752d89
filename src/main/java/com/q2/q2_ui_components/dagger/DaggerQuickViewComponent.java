/*
 * Builds the quick-view object graph by hand. The builder must receive a ContextModule before
 * build(). The resulting component creates every dependency anew on each request, with no caching.
 * Each getter call walks the chain from the module's context to SecureStorage, then to the
 * registration or repository, so two calls never share instances.
 */
package com.q2.q2_ui_components.dagger;

import com.q2.q2_ui_components.utils.LocalStorage;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewContract;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewData;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewRegistration;

import dagger.internal.Preconditions;

public final class DaggerQuickViewComponent {
    private DaggerQuickViewComponent() {
    }

    public static Builder builder() {
        // The marker argument is ignored; the public constructor just delegates to the private
        // one.
        return new Builder(null);
    }

    public static final class Builder {
        private ContextModule contextModule;

        public Builder(DaggerConstructorMarker daggerConstructorMarker) {
            this();
        }

        public QuickViewComponent build() {
            // Throws IllegalStateException when contextModule(...) was not called first.
            Preconditions.checkBuilderRequirement(this.contextModule, ContextModule.class);
            return new QuickViewComponentImpl(this.contextModule, null);
        }

        public Builder contextModule(ContextModule contextModule) {
            // A null module is rejected here, when it is set, rather than at build().
            this.contextModule = (ContextModule) Preconditions.checkNotNull(contextModule);
            return this;
        }

        private Builder() {
        }
    }

    public static final class QuickViewComponentImpl implements QuickViewComponent {
        private final ContextModule contextModule;
        private final QuickViewComponentImpl quickViewComponentImpl;

        private LocalStorage localStorage() {
            return QuickViewModule_ProvideLocalStorageFactory.provideLocalStorage(ContextModule_ContextFactory.context(this.contextModule));
        }

        private QuickViewContract.Repository repository() {
            // localStorage() and getQvRegistration() each build their own storage, so the
            // repository and its registration hold two separate storage objects.
            return QuickViewModule_ProvideRepositoryFactory.provideRepository(localStorage(), getQvRegistration(), ContextModule_ContextFactory.context(this.contextModule));
        }

        private QuickViewComponentImpl(ContextModule contextModule) {
            this.quickViewComponentImpl = this;
            this.contextModule = contextModule;
        }

        public QuickViewComponentImpl(ContextModule contextModule, DaggerConstructorMarker daggerConstructorMarker) {
            this(contextModule);
        }

        @Override // com.q2.q2_ui_components.dagger.QuickViewComponent
        public QuickViewData getQvData() {
            // One call creates a registration, two storage objects and a repository.
            return new QuickViewData(repository());
        }

        @Override // com.q2.q2_ui_components.dagger.QuickViewComponent
        public QuickViewRegistration getQvRegistration() {
            return new QuickViewRegistration(localStorage());
        }
    }
}
