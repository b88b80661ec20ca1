package jp.telreno.android.newmodel.information;

import c.b.d.x.c_2;

import lombok.Getter;
import lombok.ToString;

/**
 * Times are kept as raw strings; nothing in this class parses or compares them.
 */
@ToString
public class Information {

    @Getter
    @c_2("id")
    private String mId;

    @Getter
    @c_2("expire_time")
    private String mExpireTime;

    @Getter
    @c_2("date_time")
    private String mDateTime;

    @Getter
    @c_2("message")
    private String mMessage;
}
