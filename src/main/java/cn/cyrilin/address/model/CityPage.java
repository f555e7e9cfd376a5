package cn.cyrilin.address.model;

/**
 * A page configured for a city, as the older city list names it; the fields are those of
 * {@link cn.cyrilin.base.domain.CityPage}.
 */
public class CityPage extends cn.cyrilin.base.domain.CityPage {
}
