package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands each layout to the app's DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galmelor.posfiscal.DataBinderMapperImpl());
    }
}
