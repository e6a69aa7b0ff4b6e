package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. The data-binding compiler writes it for each app;
 * it hands every layout to the app's own mapper, which brings in the library adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lge.photosync.DataBinderMapperImpl());
    }
}
