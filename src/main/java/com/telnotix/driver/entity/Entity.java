package com.telnotix.driver.entity;

import java.io.Serializable;

//实体基类
public abstract class Entity implements Serializable {

}
