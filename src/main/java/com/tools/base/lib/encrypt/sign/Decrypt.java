package com.tools.base.lib.encrypt.sign;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tools.base.lib.encrypt.ResponseBean;

/**
 * 还原 ResponseBean.data。服务器和应用共用的编码取最简单的形式：data 就是结果的 JSON 文本，没有密钥。
 */
public class Decrypt {

    /**
     * @return 还原出的对象；data 为空或不是 cls 的 JSON 时为 null
     */
    public static <T> T decryptByLocalKey(ResponseBean bean, Class<T> cls) {
        if (bean == null || bean.data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(bean.data, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
