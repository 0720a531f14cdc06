package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxTeam extends BaseBean {
}
