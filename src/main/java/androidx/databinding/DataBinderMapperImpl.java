package androidx.databinding;

/** DataBindingUtil loads this class by name; the data-binding compiler would generate it. It adds the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Adds the app's own mapper; its collectDependencies brings in the base-adapter mapper.
        addMapper(new li.yapp.sdk.DataBinderMapperImpl());
    }
}
