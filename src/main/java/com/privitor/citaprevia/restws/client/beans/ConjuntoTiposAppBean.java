/*
 * Wraps a list of TipoAppBean; the list reference is stored and returned exactly as given, without
 * copying.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.util.List;

public class ConjuntoTiposAppBean {

    List<TipoAppBean> tiposApp;

    public List<TipoAppBean> getTiposApp() {
        return tiposApp;
    }

    public void setTiposApp(List<TipoAppBean> tiposApp) {
        this.tiposApp = tiposApp;
    }
}
