/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.renvazo.order.domain;

public class PrePayCardModel {
}
