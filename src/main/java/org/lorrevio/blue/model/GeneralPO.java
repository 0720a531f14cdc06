package org.lorrevio.blue.model;

import org.lorrevio.core.object.BaseEntity;

/**
 * 通用的持久层对象
 */
@SuppressWarnings({ "serial" })
public class GeneralPO extends BaseEntity {

}
