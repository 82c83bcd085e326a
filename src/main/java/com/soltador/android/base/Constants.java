/*
 * Holds the PhoneCode enum, which pairs each of its three constants with a short code and a longer
 * name.
 */
package com.soltador.android.base;

public interface Constants {
    enum PhoneCode{
        code_jiguang("jg","jiguang"),
        code_xiaomi("mi","xiaomi"),
        code_huawei("hw","huawei");
        public String code;
        public String desc;
        PhoneCode(String code,String desc){
            this.code = code;
            this.desc = desc;
        }
    }
}
