package androidx.databinding;

/**
 * The application-level mapper that DataBindingUtil creates by name. It merges the app module's
 * mapper, which in turn lists the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralnobex.meishe.DataBinderMapperImpl());
  }
}
