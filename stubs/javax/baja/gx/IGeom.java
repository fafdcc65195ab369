/*
 * Stand-in for the host framework's javax.baja.gx.IGeom, which can't be had here.
 * It holds only the members that this project calls: none.
 */
package javax.baja.gx;

/**
 * IGeom is a geometry.
 */
public interface IGeom
{
}
