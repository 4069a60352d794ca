/*
 * Holds one serializable prop-use record as six public strings: sender name and number, receiver
 * name and number, prop name and text.
 */
package com.evteza.model.bean.game;

import java.io.Serializable;

/**
 * 擂台中的一条道具使用记录
 */
public class PropRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String fromName;

    public String fromDouwanNo;

    public String toName;

    public String toDouwanNo;

    public String propName;

    public String content;
}
