package jp.telreno.android.model.ondemand;

import java.util.Map;

import lombok.Getter;
import lombok.ToString;

import u7.c_2;

/**
 * On demand programs json model
 */
@ToString
public class OnDemandPrograms {

    /**
     * Can be null, because this getter has no empty-map fallback.
     */
    @Getter
    @c_2("programs")
    private Map<String, OnDemandProgramsItem> mPrograms;
}
