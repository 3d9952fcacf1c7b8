/*
 * Holds one tb_route row: the route_id a client_id belongs to, and that client's route_jun
 * position on it. It carries only the table and column names and nullable getters and setters, and
 * all three fields start null until they are set.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_route: a client's place (route_jun, from 1) on a route.
 */
public class Route implements Serializable {
	
	public static final String TABLE_NAME = "tb_route";
	
	//Columns
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	public static final String COLUMN_ROUTE_ID 	= "route_id";
	public static final String COLUMN_ROUTE_JUN 	= "route_jun";

	private Long client_id = null;
	private Long route_id = null;
	private Long route_jun = null;
	
	public Long getClient_id() {
		return client_id;
	}
	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}
	public Long getRoute_id() {
		return route_id;
	}
	public void setRoute_id(Long route_id) {
		this.route_id = route_id;
	}
	public Long getRoute_jun() {
		return route_jun;
	}
	public void setRoute_jun(Long route_jun) {
		this.route_jun = route_jun;
	}

}
