package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates by name; it starts from the app module's mapper,
 * which brings in every module mapper through collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dratelin.DataBinderMapperImpl());
  }
}
