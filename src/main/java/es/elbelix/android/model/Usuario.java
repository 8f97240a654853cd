/*
 * Holds one registered user and maps it to and from rows of UsuariosRegistradosContentProvider,
 * whose columns are named by string literals here. The static finders turn rows into Usuario
 * objects, restoring the pin through getClearPin and the jwt through CipherUtils.decrypt. savePin
 * and saveJwt encrypt non-empty values before updateUser writes them. Authentication has two
 * levels in memory: a PIN login sets the autenticado flag, and a non-empty jwt counts as strong
 * authentication that also makes isAutenticado true. setCurrentCredentials, resetCredentials and
 * logoutDobleAuth change the object and write the same change to its row.
 */
package es.elbelix.android.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.privitor.citaprevia.restws.client.beans.UsuarioBean;
import com.privitor.citaprevia.restws.client.utils.CipherUtils;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.contentprovider.UsuariosRegistradosContentProvider;

import java.util.ArrayList;
import java.util.List;

public class Usuario {

    /**
     * The sexo value isMujer treats as female; the comparison is case-sensitive, so "f" does not
     * match.
     */
    private static final String SEXO_FEMENINO = "F";

    /**
     * Row _id from the provider; it alone decides equals and hashCode, and it is the id every
     * static update targets.
     */
    private int id;
    private String cia;
    private String fnac;
    private String nif;
    private String nombre;
    private String sexo;
    /**
     * Kept as clear text in memory; savePin encrypts it only when writing the column.
     */
    private String pin;
    /**
     * Decrypted token; when non-empty it wins over pin in getCredentials and marks the user as
     * strongly authenticated.
     */
    private String jwt;
    /**
     * Set by a PIN login; rows loaded by findById or findAll start with it false, and
     * isAutenticado ORs it with the jwt check.
     */
    private boolean autenticado;
    private boolean recordarPin;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Usuario usuario = (Usuario) o;
        // Identity is the id alone, so two objects loaded at different times for _id 5 are equal
        // even if their other fields differ.
        return id == usuario.id;
    }

    @Override
    public int hashCode() {
        // Integer's hash is the value itself, so id 5 hashes to 5, which keeps hashCode consistent
        // with equals.
        return Integer.valueOf(id).hashCode();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCia() {
        return cia;
    }

    public void setCia(String cia) {
        this.cia = cia;
    }

    public String getFnac() {
        return fnac;
    }

    public void setFnac(String fnac) {
        this.fnac = fnac;
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public boolean isMujer() {
        // A null sexo gives false rather than throwing.
        return sexo != null && sexo.equals(SEXO_FEMENINO);
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;

    }

    public boolean isRecordarPin() {
        return recordarPin;
    }

    public void setRecordarPin(boolean recordarPin) {
        this.recordarPin = recordarPin;
    }

    public boolean isAutenticado() {
        // A user holding a jwt stays authenticated even after setAutenticado(false).
        return autenticado || isAutenticadoFuerte();
    }

    public void setAutenticado(boolean autenticado) {
        this.autenticado = autenticado;
    }

    public boolean isAutenticadoFuerte() {
        // TextUtils.isEmpty treats null and "" alike, so an empty token is not strong
        // authentication.
        return !TextUtils.isEmpty(jwt);
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getCredentials() {
        // Prefers the jwt; with jwt null or "" it falls back to pin, which can itself be null
        // after a reset.
        if (!TextUtils.isEmpty(jwt)) {
            return jwt;
        } else {
            return pin;
        }
    }

    public void logoutDobleAuth(Context context) {
        this.jwt = null;
        // Writing null stores a null jwt column, so the next findById leaves jwt unset.
        Usuario.saveJwt(context, this.id, null);
    }

    public void resetCredentials(Context context, boolean recordarPin) {
        this.autenticado = false;
        // This check runs before logoutDobleAuth clears jwt. A user holding a jwt keeps the stored
        // pin. A PIN-only user has pin nulled in memory and in the row, and the row's recordar_pin
        // is rewritten from the argument.
        if (!isAutenticadoFuerte()) {
            this.pin = null;
            Usuario.savePin(context, this.id, null, recordarPin);
        }
        logoutDobleAuth(context);
    }

    /**
     * Reads the row at CONTENT_URI/id and returns null when no row matches; only the first row is
     * mapped.
     */
    public static Usuario findById(Context context, int id) {

        Cursor cursorPlaces;
        Usuario usuario = null;

        cursorPlaces = context.getContentResolver().query(ContentUris.withAppendedId(UsuariosRegistradosContentProvider.CONTENT_URI, id), null, null, null, null);
        if (cursorPlaces.moveToFirst()) {
            // Guardar el primer resultado en el objeto usuario.
            usuario = new Usuario();
            usuario.setId(cursorPlaces.getInt(cursorPlaces.getColumnIndex("_id")));
            usuario.setCia(cursorPlaces.getString(cursorPlaces.getColumnIndex("cia")));
            usuario.setFnac(cursorPlaces.getString(cursorPlaces.getColumnIndex("fecha_nacimiento")));
            usuario.setNif(cursorPlaces.getString(cursorPlaces.getColumnIndex("num_documento")));
            usuario.setNombre(cursorPlaces.getString(cursorPlaces.getColumnIndex("nombre")));
            usuario.setSexo(cursorPlaces.getString(cursorPlaces.getColumnIndex("sexo")));
            // savePin writes "TRUE" or "FALSE", and Boolean.valueOf ignores case, so both
            // round-trip; null or any other text reads as false.
            usuario.setRecordarPin(Boolean.valueOf(cursorPlaces.getString(cursorPlaces.getColumnIndex("recordar_pin"))));
            usuario.setAutenticado(false);
            // getClearPin accepts both stored pin formats and turns an empty column into null.
            usuario.setPin(Usuario.getClearPin(cursorPlaces.getString(cursorPlaces.getColumnIndex("pin"))));
            // The token is decrypted only when the column is non-empty; otherwise jwt keeps its
            // default null.
            if(!TextUtils.isEmpty(cursorPlaces.getString(cursorPlaces.getColumnIndex("jwt")))) {
                usuario.setJwt(CipherUtils.decrypt(cursorPlaces.getString(cursorPlaces.getColumnIndex("jwt"))));
            }
        }

        if (cursorPlaces != null) {
            cursorPlaces.close();
        }
        return usuario;
    }

    /**
     * True when at least one row has this cia. The value is bound as a selection argument rather
     * than joined into the query text, and a null cursor counts as no match.
     */
    public static boolean existsUser(Context context, String cia) {

        Cursor cursorPlaces;
        boolean exists;
        String query = "cia = ?";
        String[] selectionArgs = {cia};

        cursorPlaces = context.getContentResolver().query(UsuariosRegistradosContentProvider.CONTENT_URI, null, query, selectionArgs, null);
        exists = cursorPlaces != null && cursorPlaces.getCount() > 0;
        if (cursorPlaces != null) {
            cursorPlaces.close();
        }

        return exists;
    }

    /**
     * Returns null only when the provider gives no cursor; an empty table gives an empty list.
     * Rows are mapped as in findById, except that autenticado is left at its default false.
     */
    public static List<Usuario> findAll(Context context) {

        Cursor cursorPlaces;
        List<Usuario> listaUsuarios = null;
        // Realizar la consulta.
        cursorPlaces = context.getContentResolver().query(UsuariosRegistradosContentProvider.CONTENT_URI, null, null, null, null);
        if (cursorPlaces != null) {
            listaUsuarios = new ArrayList<>();
            while (cursorPlaces.moveToNext()) {
                Usuario usuario = new Usuario();
                usuario.setId(cursorPlaces.getInt(cursorPlaces.getColumnIndex("_id")));
                usuario.setCia(cursorPlaces.getString(cursorPlaces.getColumnIndex("cia")));
                usuario.setFnac(cursorPlaces.getString(cursorPlaces.getColumnIndex("fecha_nacimiento")));
                usuario.setNif(cursorPlaces.getString(cursorPlaces.getColumnIndex("num_documento")));
                usuario.setNombre(cursorPlaces.getString(cursorPlaces.getColumnIndex("nombre")));
                usuario.setSexo(cursorPlaces.getString(cursorPlaces.getColumnIndex("sexo")));
                usuario.setRecordarPin(Boolean.valueOf(cursorPlaces.getString(cursorPlaces.getColumnIndex("recordar_pin"))));
                usuario.setPin(Usuario.getClearPin(cursorPlaces.getString(cursorPlaces.getColumnIndex("pin"))));
                // An empty column sets jwt to null explicitly.
                usuario.setJwt(!TextUtils.isEmpty(cursorPlaces.getString(cursorPlaces.getColumnIndex("jwt")))? CipherUtils.decrypt(cursorPlaces.getString(cursorPlaces.getColumnIndex("jwt"))) : null);
                // Añadir el usuario a la lista.
                listaUsuarios.add(usuario);
            }
            cursorPlaces.close();
        }
        return listaUsuarios;
    }

    /**
     * Returns the provider's count of deleted rows for this id.
     */
    public static int delete(Context context, long id) {
        Uri uri = ContentUris.withAppendedId(UsuariosRegistradosContentProvider.CONTENT_URI, id);
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Stores only the identity fields from the bean; pin, recordar_pin and jwt are left for
     * savePin and saveJwt. ContentUris.parseId reads the new id from the last path segment of the
     * returned Uri.
     */
    public static long insert(Context context, UsuarioBean usuarioBean) {

        Uri uri;
        long idUsuario;
        ContentValues usuarioRow = new ContentValues();
        usuarioRow.put("cia", usuarioBean.getCia());
        usuarioRow.put("fecha_nacimiento", usuarioBean.getFnac());
        usuarioRow.put("nombre", usuarioBean.getNombre());
        usuarioRow.put("num_documento", usuarioBean.getNif());
        usuarioRow.put("sexo", usuarioBean.getSexo());
        uri = context.getContentResolver().insert(UsuariosRegistradosContentProvider.CONTENT_URI, usuarioRow);
        idUsuario = ContentUris.parseId(uri);
        return idUsuario;
    }

    public static void savePin(Context context, long id, String pin, boolean recordarPin) {
        try {
            ContentValues usuarioRow = new ContentValues();
            // A null or empty pin is stored as null rather than encrypted.
            usuarioRow.put("pin", !TextUtils.isEmpty(pin) ? CipherUtils.encrypt(pin) : null);
            // String.valueOf(true).toUpperCase() gives "TRUE", the text findById and findAll parse
            // back.
            usuarioRow.put("recordar_pin", String.valueOf(recordarPin).toUpperCase());
            Usuario.updateUser(context, id, usuarioRow);
        } catch (Exception e) {
            Log.e("ElbeLix", "No se ha podido almacenar el PIN del usuario");
        }
    }

    public static void saveJwt(Context context, long id, String jwt) {
        try {
            ContentValues usuarioRow = new ContentValues();
            // A null or empty token clears the column; only non-empty tokens are encrypted.
            usuarioRow.put("jwt", !TextUtils.isEmpty(jwt) ? CipherUtils.encrypt(jwt) : null);
            Usuario.updateUser(context, id, usuarioRow);
        } catch (Exception e) {
            Log.e("ElbeLix", "No se ha podido almacenar el jwt del usuario");
        }
    }

    public static void saveSexo(Context context, long id, String sexo) {
        try {
            ContentValues usuarioRow = new ContentValues();
            // Written as given, without encryption.
            usuarioRow.put("sexo", sexo);
            Usuario.updateUser(context, id, usuarioRow);
        } catch (Exception e) {
            Log.e("ElbeLix", "No se ha podido almacenar el sexo del usuario");
        }
    }

    /**
     * The argument picks one of three cases. A string no longer than PIN_MAX_LENGTH, including "",
     * is taken as the PIN. For "", autenticado becomes false and savePin stores a null pin. null
     * resets all credentials through resetCredentials. A longer string matches neither branch and
     * changes nothing here.
     */
    public static void setCurrentCredentials(Context context, Usuario usuario, String pin, boolean recordarPin) {
        // Credenciales de hasta 15 caracteres se tratan como PIN
        boolean isPin = pin != null && pin.length() <= ConstantesInternas.PIN_MAX_LENGTH;
        // Only null counts as empty here; "" is already caught by isPin.
        boolean isEmpty = pin == null;
        if (isPin) {
            usuario.setPin(pin);
            usuario.setRecordarPin(recordarPin);
            usuario.setAutenticado(!TextUtils.isEmpty(pin));
            Usuario.savePin(context, usuario.getId(), pin, recordarPin);
        } else if (isEmpty) {
            usuario.resetCredentials(context, recordarPin);
        }
    }

    private static void updateUser(Context context, long id, ContentValues usuarioRow) {
        // The id is in the Uri, so no selection is passed.
        context.getContentResolver().update(ContentUris.withAppendedId(UsuariosRegistradosContentProvider.CONTENT_URI, id), usuarioRow, null, null);
    }

    /**
     * Accepts two stored formats. A value whose length equals ENCODED_PIN_MAX_LENGTH is decrypted
     * with CipherUtils, and any other non-empty value is Base64-decoded. null or "" gives null.
     */
    private static String getClearPin(String pin) {
        if (TextUtils.isEmpty(pin)) {
            return null;
        }
        if (pin.length() == ConstantesInternas.ENCODED_PIN_MAX_LENGTH) {
            return CipherUtils.decrypt(pin);
        }
        return new String(Base64.decode(pin, Base64.NO_WRAP));
    }

}
