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
        // Returning false when o is this means an instance never equals itself, so the later
        // identity check never returns true.
        if(o == null || o == this){
            return false;
        }
        if(this == o){ return true;}
        boolean result = false;
        if(o instanceof CityPage){
            CityPage co = (CityPage) o;
            // All three ids must match; hashCode is not overridden alongside this.
            if(co.pageId == this.pageId && co.pageType == this.pageType && co.widgetId == this.widgetId){
                result = true;
            }
        }
        return result;
    }
}
