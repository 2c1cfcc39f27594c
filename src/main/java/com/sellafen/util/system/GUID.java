package com.sellafen.util.system;

import java.io.Serializable;

/**
 * 唯一标示符的抽象基类<br>
 */
public abstract class GUID implements Serializable {
}
