package com.privitor.citaprevia.restws.client.beans;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Acceptance of the internal-storage consent for a notification token; it carries the same token
 * and aceptacion (1 accepts) as the personal-data one.
 */
@XmlRootElement
public class AceptacionTokenAIBean extends AceptacionTokenUDPBean {
}
