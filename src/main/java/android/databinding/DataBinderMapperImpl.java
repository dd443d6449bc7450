package android.databinding;

/**
 * The mapper DataBindingUtil loads: it merges the app's layouts (with the adapters mapper they
 * depend on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.taldevo.webphone.DataBinderMapperImpl());
    }
}
