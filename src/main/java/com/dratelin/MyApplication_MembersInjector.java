/*
 * Injects MyApplication's dependencies from four providers in a fixed order: first the Android
 * injector, then binding adapters, the switch-schools repository and the settings repository.
 * injectMembers pulls each value from its provider at call time and passes it to a static setter
 * that writes the field directly, so those fields cannot be private.
 */
package com.dratelin;

import com.dratelin.data.binding.BindingAdapters;
import com.dratelin.data.repositories.settings.SettingsRepository;
import com.dratelin.data.repositories.switchschools.SwitchSchoolsRepository;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until injectMembers runs.
 */
public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BindingAdapters> bindingAdaptersProvider;

  private final Provider<SwitchSchoolsRepository> switchSchoolsRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public MyApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BindingAdapters> bindingAdaptersProvider,
      Provider<SwitchSchoolsRepository> switchSchoolsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.bindingAdaptersProvider = bindingAdaptersProvider;
    this.switchSchoolsRepositoryProvider = switchSchoolsRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<MyApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BindingAdapters> bindingAdaptersProvider,
      Provider<SwitchSchoolsRepository> switchSchoolsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MyApplication_MembersInjector(androidInjectorProvider, bindingAdaptersProvider, switchSchoolsRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // The Android injector field is set through DaggerApplication_MembersInjector first, before
    // the three fields declared for this application.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Each get() runs once per injectMembers call; whether it returns a shared or a new instance
    // depends on how the provider is bound.
    injectBindingAdapters(instance, bindingAdaptersProvider.get());
    injectSwitchSchoolsRepository(instance, switchSchoolsRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  public static void injectBindingAdapters(MyApplication instance,
      BindingAdapters bindingAdapters) {
    // Plain field assignment: the value is stored as given, including null, and replaces any
    // earlier value.
    instance.bindingAdapters = bindingAdapters;
  }

  public static void injectSwitchSchoolsRepository(MyApplication instance,
      SwitchSchoolsRepository switchSchoolsRepository) {
    instance.switchSchoolsRepository = switchSchoolsRepository;
  }

  public static void injectSettingsRepository(MyApplication instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
