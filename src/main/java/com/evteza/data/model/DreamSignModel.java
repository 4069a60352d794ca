package com.evteza.data.model;

/**
 * 报名信息
 */
public class DreamSignModel {
}
