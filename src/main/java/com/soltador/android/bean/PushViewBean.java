/*
 * Groups pushes under one date label; the list starts empty rather than null.
 */
package com.soltador.android.bean;

import java.util.ArrayList;
import java.util.List;

public class PushViewBean {
    public String dateFlag ="";
    public List<PushBean> pushList = new ArrayList<>();
}
