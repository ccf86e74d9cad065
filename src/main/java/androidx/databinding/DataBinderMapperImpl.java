package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates: it joins the app's own mapper, whose
 * collectDependencies brings in those of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.ixvelor.guard.DataBinderMapperImpl());
  }
}
