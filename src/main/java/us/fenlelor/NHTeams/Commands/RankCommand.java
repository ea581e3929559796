/*
 * Declares the RankCommand type, which has no fields or methods.
 */
package us.fenlelor.NHTeams.Commands;

public class RankCommand 
{

}
