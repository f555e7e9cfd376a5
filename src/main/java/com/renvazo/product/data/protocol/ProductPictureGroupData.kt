/*
 * Wraps a nullable list of ProductPictureGroup poster groups.
 */
package com.renvazo.product.data.protocol

/**
 * @描述 产品海报返回类
 */
class ProductPictureGroupData{
    var projects: List<ProductPictureGroup>? = null
}
