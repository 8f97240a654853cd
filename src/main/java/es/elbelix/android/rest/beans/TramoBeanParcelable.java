/*
 * Wraps a TramoBean's id and date as two longs so it can pass through an Android Parcel. The
 * TramoBean constructor and fromTramosList convert into this form. toTramosList rebuilds TramoBean
 * objects, with the id as a BigInteger and the date as a Calendar in the default time zone.
 */
package es.elbelix.android.rest.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.privitor.citaprevia.restws.client.beans.TramoBean;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TramoBeanParcelable implements Parcelable {

	public static final Parcelable.Creator<TramoBeanParcelable> CREATOR = new Parcelable.Creator<TramoBeanParcelable>() {
		public TramoBeanParcelable createFromParcel(Parcel in) {
			return new TramoBeanParcelable(in);
		}

		public TramoBeanParcelable[] newArray(int size) {
			return new TramoBeanParcelable[size];
		}
	};

	private long idTramo;
	/**
	 * Date as epoch milliseconds, taken from the TramoBean's Calendar.
	 */
	private long fecha;

	public long getIdTramo() {
		return idTramo;
	}

	public void setIdTramo(long idTramo) {
		this.idTramo = idTramo;
	}

	public long getFecha() {
		return fecha;
	}

	public void setFecha(long fecha) {
		this.fecha = fecha;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor: idTramo first, then
		// fecha, or the values come back swapped.
		dest.writeLong(idTramo);
		dest.writeLong(fecha);
	}

	private TramoBeanParcelable(Parcel source) {
		idTramo = source.readLong();
		fecha = source.readLong();
	}

	public TramoBeanParcelable (TramoBean tramoBean) {
		// Needs a non-null id and date; the BigInteger id is narrowed to a long.
		idTramo = tramoBean.getIdTramo().longValue();
		fecha = tramoBean.getFecha().getTimeInMillis();
	}

	public static ArrayList<TramoBeanParcelable> fromTramosList(List<TramoBean> tramos) {
		ArrayList<TramoBeanParcelable> tramosParcel = new ArrayList<TramoBeanParcelable>();
        // A null list gives an empty list rather than null.
        if (tramos != null) {
            for (TramoBean tramo : tramos) {
                tramosParcel.add(new TramoBeanParcelable(tramo));
            }
        }
        return tramosParcel;
	}

    public static ArrayList<TramoBean> toTramosList(List<TramoBeanParcelable> tramosParcel) {
        ArrayList<TramoBean> tramos = new ArrayList<TramoBean>();
        if (tramosParcel != null) {
            for (TramoBeanParcelable parcel : tramosParcel) {
                TramoBean tramo = new TramoBean();
                tramo.setIdTramo(BigInteger.valueOf(parcel.getIdTramo()));

                // getInstance uses the default time zone and locale; only the instant comes from
                // the stored milliseconds.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(parcel.getFecha());
                tramo.setFecha(c);

                tramos.add(tramo);
            }
        }
        return tramos;
    }
}
