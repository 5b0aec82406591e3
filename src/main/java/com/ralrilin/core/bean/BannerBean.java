package com.ralrilin.core.bean;

import java.io.Serializable;

/**
 * An entry of FeedHeadModel.events.
 */
public class BannerBean implements Serializable {
}
