/*
 * Pairs an agreement's detail with its sign settings, and either part may be null.
 */
package com.renvazo.base.checkout

class CheckAgreement {
    var agreement: AgreementDetail? = null
    var sign: AgreementSign? = null
}
