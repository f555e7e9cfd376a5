package cn.cyrilin.base.domain;

/**
 * 城市列表页面对象
 */
public class CityPage {
    public int pageId;
    public int pageType;
    public int widgetId;


    @Override
    public boolean equals(Object o) {
        // Returning false when o is null; the identity check below makes an instance equal
        // itself.
        if(o == null){
            return false;
        }
        if(this == o){ return true;}
        boolean result = false;
        if(o instanceof CityPage){
            CityPage co = (CityPage) o;
            // All three ids must match; hashCode is overridden alongside this.
            if(co.pageId == this.pageId && co.pageType == this.pageType && co.widgetId == this.widgetId){
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * pageId + pageType) + widgetId;
    }
}
