package li.yapp.sdk.features.form2.presentation.view;

/**
 * What Hilt would generate for Form2Fragment: the injection method of its fragment component.
 */
public interface Form2Fragment_GeneratedInjector {
  /**
   * Called at most once per fragment instance, from Hilt_Form2Fragment.inject.
   */
  void injectForm2Fragment(Form2Fragment form2Fragment);
}
