package androidx.databinding;

/**
 * DataBindingUtil (databinding-runtime 9.0.0) does {@code new androidx.databinding.DataBinderMapperImpl()} in its
 * static initializer; a real build generates this class, adding the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new jp.telreno.android.DataBinderMapperImpl());
    }
}
