/*
 * Serializable bean with only a city string; UserInfo keeps a list of these in detailList.
 */
package com.evteza.protocol.message.user;

import java.io.Serializable;

/**
 * 用户的详细信息(所在城市)
 */
public class UserDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
