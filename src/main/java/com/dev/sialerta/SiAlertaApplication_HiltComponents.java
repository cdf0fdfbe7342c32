/*
 * Declares the Hilt component tree for the app and ties each child component to its parent. Each
 * of the seven builder modules names one subcomponent and binds its Builder to Hilt's generic
 * builder type, and listing that module in a parent's modules is what places the child under that
 * parent. The resulting tree is SingletonC at the root, with ServiceC and ActivityRetainedC under
 * it, ActivityC and ViewModelC under ActivityRetainedC, FragmentC and ViewC under ActivityC, and
 * ViewWithFragmentC under FragmentC. The network, auth, alert, comment, chat and user modules sit
 * on SingletonC, so their bindings are visible to every descendant component.
 */
package com.dev.sialerta;

import com.dev.sialerta.core.di.NetworkModule;
import com.dev.sialerta.core.notifications.NotificationViewModel_HiltModules;
import com.dev.sialerta.core.services.SiAlertaFirebaseMessagingService_GeneratedInjector;
import com.dev.sialerta.main.MainActivity_GeneratedInjector;
import com.dev.sialerta.main.MainViewModel_HiltModules;
import com.dev.sialerta.modules.alert.di.AlertNetworkModule;
import com.dev.sialerta.modules.alert.ui.alert_create.AlertCreateViewModel_HiltModules;
import com.dev.sialerta.modules.alert.ui.alert_detail.AlertDetailViewModel_HiltModules;
import com.dev.sialerta.modules.alert.ui.alert_edit.AlertEditViewModel_HiltModules;
import com.dev.sialerta.modules.alert.ui.alert_list.AlertListViewModel_HiltModules;
import com.dev.sialerta.modules.alert_comment.di.AlertCommentNetworkModule;
import com.dev.sialerta.modules.alert_map.NearbyAlertsViewModel_HiltModules;
import com.dev.sialerta.modules.auth.di.AuthNetworkModule;
import com.dev.sialerta.modules.auth.ui.ForgotPasswordViewModel_HiltModules;
import com.dev.sialerta.modules.auth.ui.LoginAuthViewModel_HiltModules;
import com.dev.sialerta.modules.auth.ui.RegisterAuthViewModel_HiltModules;
import com.dev.sialerta.modules.auth.ui.VerifyEmailViewModel_HiltModules;
import com.dev.sialerta.modules.chat.di.ChatModule;
import com.dev.sialerta.modules.chat.ui.ChatViewModel_HiltModules;
import com.dev.sialerta.modules.home.ui.HomeViewModel_HiltModules;
import com.dev.sialerta.modules.profile.ChangePasswordViewModel_HiltModules;
import com.dev.sialerta.modules.profile.ProfileViewModel_HiltModules;
import com.dev.sialerta.modules.user.di.UserNetworkModule;
import com.dev.sialerta.widget.QuickAlertWorkerEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * SingletonC, the root, carries both the jakarta and the javax Singleton annotations, so bindings
 * scoped with either one can live in it; it also injects the application object and exposes the
 * quick-alert worker entry point.
 */
public final class SiAlertaApplication_HiltComponents {
  /**
   * Holds no state; the private constructor keeps this holder of nested declarations from being
   * instantiated.
   */
  private SiAlertaApplication_HiltComponents() {}

  /**
   * Listed in SingletonC's modules, so ServiceC is a direct child of the singleton component and
   * can use all of its bindings.
   */
  @dagger.Module(
      subcomponents = SiAlertaApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets ServiceComponentManager ask for the generic ServiceComponentBuilder and receive
     * ServiceC's builder, reached through the builder entry point that SingletonC implements.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed on SingletonC, so ActivityRetainedC hangs directly under the singleton and can
   * outlive individual activity instances across configuration changes.
   */
  @dagger.Module(
      subcomponents = SiAlertaApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposed through SingletonC's ActivityRetainedComponentBuilderEntryPoint, which is how the
     * retained-component manager obtains a builder for ActivityRetainedC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC rather than SingletonC, so each ActivityC is created inside an
   * existing retained component and inherits its bindings.
   */
  @dagger.Module(
      subcomponents = SiAlertaApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Reached via ActivityComponentBuilderEntryPoint, which ActivityRetainedC implements, so a
     * retained component must exist before any ActivityC can be built from it.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed on ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child; ViewModel dependencies therefore cannot reach activity-scoped bindings.
   */
  @dagger.Module(
      subcomponents = SiAlertaApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Bound so HiltViewModelFactory can request the generic ViewModelComponentBuilder; Hilt builds
     * one ViewModelC per ViewModel it creates.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityC, so a plain ViewC receives activity and retained bindings but none from
   * any fragment.
   */
  @dagger.Module(
      subcomponents = SiAlertaApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Requested through ViewComponentBuilderEntryPoint, which ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityC, so FragmentC inherits activity-scoped, retained and singleton
   * bindings.
   */
  @dagger.Module(
      subcomponents = SiAlertaApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Reached through FragmentComponentBuilderEntryPoint on ActivityC, so an activity component
     * must already exist before any fragment component is built.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only on FragmentC, so ViewWithFragmentC sees fragment bindings, unlike ViewC.
   */
  @dagger.Module(
      subcomponents = SiAlertaApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Used via ViewWithFragmentComponentBuilderEntryPoint, which FragmentC implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * A component whose lifetime is the life of the application.
   */
  @Singleton
  @Component(
      modules = {
          AlertCommentNetworkModule.class,
          AlertNetworkModule.class,
          ApplicationContextModule.class,
          AuthNetworkModule.class,
          ChatModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          UserNetworkModule.class
      }
  )
  @javax.inject.Singleton
  public abstract static class SingletonC implements SiAlertaApplication_GeneratedInjector,
      QuickAlertWorkerEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * A component whose lifetime is a service's lifetime.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements SiAlertaFirebaseMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceC injects the Firebase messaging service through its injector interface;
     * ServiceScoped bindings here exist once per service instance.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity retained lifetime.
   */
  @Subcomponent(
      modules = {
          AlertCreateViewModel_HiltModules.KeyModule.class,
          AlertDetailViewModel_HiltModules.KeyModule.class,
          AlertEditViewModel_HiltModules.KeyModule.class,
          AlertListViewModel_HiltModules.KeyModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoginAuthViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          NearbyAlertsViewModel_HiltModules.KeyModule.class,
          NotificationViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          RegisterAuthViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          VerifyEmailViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The fifteen ViewModel KeyModules listed on ActivityRetainedC match the fifteen BindsModules
    // on ViewModelC one for one. In Hilt, the key side registers which ViewModel classes the
    // factory may create and the binds side supplies them, so a new ViewModel needs an entry in
    // both lists.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityC injects MainActivity and hands activities the default ViewModel factories;
    // ActivityScoped bindings here are shared by that activity and by the fragments and views
    // beneath it.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * FragmentC implements no fragment injector interface; it supplies default ViewModel factories
     * to fragments and the builder for views bound to a fragment.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the fragment's view.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Carries the same ViewScoped annotation as ViewC but is a separate component, hanging under
     * FragmentC instead of ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the view's instance.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewC declares no modules or injectors of its own and only inherits bindings from ActivityC
     * and that component's ancestors.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the ViewModel's scope.
   */
  @Subcomponent(
      modules = {
          AlertCreateViewModel_HiltModules.BindsModule.class,
          AlertDetailViewModel_HiltModules.BindsModule.class,
          AlertEditViewModel_HiltModules.BindsModule.class,
          AlertListViewModel_HiltModules.BindsModule.class,
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginAuthViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          NearbyAlertsViewModel_HiltModules.BindsModule.class,
          NotificationViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          RegisterAuthViewModel_HiltModules.BindsModule.class,
          VerifyEmailViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelC implements ViewModelFactoriesEntryPoint, through which HiltViewModelFactory reads
    // the ViewModel providers contributed by the BindsModules above; ViewModelScoped bindings last
    // for a single ViewModel.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }
}
