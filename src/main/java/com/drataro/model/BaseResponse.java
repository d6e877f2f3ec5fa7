package com.drataro.model;

import android.os.Bundle;

/**
 * 返回结果基类，即最外层解析使用BaseResponse 如何有外部变量需要保存可以用Bundle标记 去绑定mark
 */
public class BaseResponse extends BaseModel {
    /**
     * Has no serialized name. It holds values the caller attaches, not server fields, so Gson
     * leaves it out (transient): it can't reflect into a Bundle on a JVM with closed modules.
     */
    public transient Bundle mMarkParamBundle;
}
