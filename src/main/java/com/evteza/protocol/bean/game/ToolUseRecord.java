/*
 * Serializable row naming the user and the target of a prop use, each by nickname and number, plus
 * prop name and effect text.
 */
package com.evteza.protocol.bean.game;

import java.io.Serializable;

/**
 * 一条道具使用记录(擂台排行界面)
 */
public class ToolUseRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userNickName;

    public String userDouwanNo;

    public String targetNickName;

    public String targetDouwanNo;

    public String propName;

    public String effectText;
}
