/*
 * Supplies the builder used by Hilt_Q2Application's component supplier: builder() returns a
 * Builder, applicationModule rejects a null module through Preconditions.checkNotNull without
 * keeping it, and build returns a new Impl, the Q2ApplicationComponent whose inject receives the
 * application.
 */
package com.q2.app;

import dagger.internal.Preconditions;
import com.q2.q2_ui_components.dagger.DaggerConstructorMarker;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import injection.Q2ApplicationComponent;

public abstract class Q2ComponentFactory
{
  public static Builder builder()
  {
    return new Builder(null);
  }

  public static final class Builder
  {
      public Builder()
      {

      }
      /**
       * The marker argument is ignored, so both constructors produce the same builder.
       */
      public Builder(DaggerConstructorMarker marker)
      {
        this();
      }
      public Builder applicationModule(ApplicationContextModule applicationModule){
       Preconditions.checkNotNull(applicationModule);
       return this;
    }

    public Q2ApplicationComponent build()
    {
      return new Impl(null);
    }
  }

  public static final class Impl extends Q2ApplicationComponent
  {
    public final Impl self = this;
    public Impl(DaggerConstructorMarker marker){
      this();
    }

    public Impl(){}

    @Override
    public void inject(Q2Application q2Application){}
  }

}
