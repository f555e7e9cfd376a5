/*
 * Loads a product's detail and widget data through the product service and gives the view one of
 * two combined models, or an error message with the product id. A load shows progress, registers
 * its subscriber through addSubscribe, and the subscriber checks the response, reads apiVersion
 * from the raw detail JSON and parses that JSON with Gson into the matching detail type. Progress
 * is dismissed in onComplete, and service errors go to both the view's error update and showError.
 */
package com.renvazo.product.presenter

import android.app.Activity

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.ProductNirvanaDetailAndMagicData
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.magic.product.model.ProductDetailMagicData
import com.renvazo.magic.product.model.ProductDetailWidgetData
import com.renvazo.product.data.protocol.ProductDetailAndMagicData
import com.renvazo.product.presenter.contact.ProductBasicContract
import com.renvazo.product.service.impl.ProductService
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

import org.json.JSONObject

class ProductBasicPresenter(activity: Activity?):RxPresenter<ProductBasicContract.View>(activity),ProductBasicContract.Presenter {

    /**
     * Created on the first load and reused by later loads on this presenter.
     */
    private val productNirvanaService by lazy { ProductService() }

    override fun loadProductDetailDataById(productId:String,explainCode: String?, paramSkuId: String?, grouponId: String?) {
        // With no view attached, nothing is requested and no progress is shown.
        if (getView() == null) return

        showProgress()

        addSubscribe(productNirvanaService.getProductMagicData(productId,explainCode,paramSkuId,grouponId).subscribe(object :RxSubscriber<ProductDetailMagicData?>(){
            override fun onComplete() {
                dismissProgress()
            }

            override fun doNext(data: ProductDetailMagicData?) {
                // The view is looked up again because it may have detached while the request ran,
                // and in that case the result is dropped.
                val view = getView() ?: return
                if (data == null ){
                    view.updateLoadProductDataError("商品信息获取失败",productId)
                    return
                }

                val detailData = data.detailData

                // Each of the three checks reports its own message and stops, so the later steps
                // can rely on non-null data, non-empty detail JSON and a non-empty widget list.
                if(EmptyUtils.isEmpty(detailData)){
                    view.updateLoadProductDataError("商品详情数据为空",productId)
                    return
                }

                if(EmptyUtils.isEmpty(data.widgets)){
                    view.updateLoadProductDataError("魔方组件返回数据为空集合widgets=[]",productId)
                    return
                }

                try {
                    // apiVersion 2 carries the nirvana detail model, anything else the plain product detail
                    val apiVersion = JSONObject(detailData).optInt("apiVersion")
                    if (apiVersion == 2){
                        val detailData2 = Gson().fromJson<ProductNirvanaDetailData>(detailData,object :TypeToken<ProductNirvanaDetailData>(){}.type)
                        // A null result, or one that isNotEmpty rejects, is reported as a parse
                        // error.
                        if(detailData2?.isNotEmpty()==true){
                            val nirvanaAndMagicData = ProductNirvanaDetailAndMagicData()

                            nirvanaAndMagicData.magicData = data

                            nirvanaAndMagicData.productDetail = detailData2

                            // Only the first widget named comboProductsActivity is used, and its
                            // data is copied onto the detail only when it is a
                            // ProductDetailWidgetData; otherwise the field is left unchanged.
                            val localComboBuyTipWidget = data.widgets?.find { it.name == "comboProductsActivity" }
                            if(localComboBuyTipWidget?.data is ProductDetailWidgetData){
                                nirvanaAndMagicData.productDetail?.localComboBuyTipImage = localComboBuyTipWidget?.data as ProductDetailWidgetData
                            }

                            view.updateProductNirvanaDetailData(nirvanaAndMagicData)
                        }else{
                            view.updateLoadProductDataError("商品详情解析异常-apiVersion=2",productId)
                        }
                    }else{
                        val detailData1 = Gson().fromJson<ProductDetail>(detailData,object :TypeToken<ProductDetail>(){}.type)
                        if(detailData1?.isNotEmpty()==true){
                            val productDetailAndMagicData =  ProductDetailAndMagicData()

                            productDetailAndMagicData.magicData = data

                            productDetailAndMagicData.productDetail = detailData1

                            view.updateProductDetailData(productDetailAndMagicData)
                        }else{
                            view.updateLoadProductDataError("商品详情解析异常-apiVersion=$apiVersion",productId)
                        }
                    }
                }catch (e:Exception){
                    // Malformed JSON from JSONObject or Gson ends up here; the view still gets an
                    // error with the product id, and the exception is logged.
                    view.updateLoadProductDataError("商品详情数据解析失败:${e.message}",productId)
                    LogUtils.e(e.toString())
                }
            }

            override fun errorCall(error: RxException?) {
                // The view's error update carries the general message, while showError gets the
                // api message.
                getView()?.updateLoadProductDataError("商品详情数据解析失败:${error?.message}",productId)
                showError(error?.apiMessage)
            }
        }))
    }
}
