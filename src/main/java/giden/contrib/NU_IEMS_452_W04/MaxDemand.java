/*
 * Solves a maximal covering location problem on a network of isolated nodes that carry demand
 * values, and animates each step. Setup checks the network, reads a coverage distance CDist and a
 * facility count P, and calls FillEdgeArray. FillEdgeArray joins every pair of nodes with an edge
 * and builds a 0/1 coverage matrix, a matrix of coverable demand, and each node's summed coverable
 * demand. Execute then runs MaxDemandSolver, which first drops candidates whose coverage is
 * contained in another candidate's. It then greedily opens the candidate covering the most
 * still-uncovered demand and subtracts that demand from the other nodes' totals. Execute does
 * nothing unless Setup succeeded.
 */
package giden.contrib.NU_IEMS_452_W04;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.GraphState;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeArray2dInt;
import giden.GRDS.NodeListIter;

import java.awt.Color;

public class MaxDemand extends ExecBase
{
	UserBase UI;
	Network Net;
	GraphState State;

	Color InitialColor, ElimColor, SelecColor;
	AnimationSet InitialSet, Eliminated, Selected;


	Color CoveredColor;
	Color UncoveredColor;
	AnimationSet Covered, Uncovered;  



  
    /**
     * DemandCover(r, n) holds the demand of n that r would cover: n's demand when the two are
     * within CDist or r is n, else 0; the solver zeros entries once that demand is covered.
     */
    NodeArray2dInt DemandCover;
   /**
    * Coverage(r, n) is 1 when r and n are within CDist of each other, including every node with
    * itself, else 0; it is symmetric and is not changed after FillEdgeArray.
    */
   NodeArray2dInt Coverage;

    /**
     * Per-node status, see the Fill in Setup; only nodes still at -1 can be eliminated or picked.
     */
    NodeArray Candidates;
    /**
     * Sum of the demand gained by each opened facility, bounded by TotalDemands, the sum of all
     * node demands.
     */
    int TotalDemandsCovered;
    int TotalDemands;

    /**
     * Demand a node would newly cover if opened now: it starts as the sum of its DemandCover row
     * and shrinks as facilities cover those nodes.
     */
    NodeArray NodeCoverage;
    
    int NodeCount, FacilityCount;
    
    int CDist, P;
    /**
     * Set by Setup; Execute returns false at once unless it is true.
     */
    boolean ValidNetwork;
    
 
	public MaxDemand( UserBase NewUI)
	{
		super( NewUI);

		UI = NewUI;


		InitialColor = Color.cyan;
		ElimColor = Color.lightGray;
		SelecColor = Color.magenta;
		
		InitialSet = UI.CreateAnimationSet("", InitialColor);
		Eliminated = UI.CreateAnimationSet("Eliminated", ElimColor);
		Selected   = UI.CreateAnimationSet("Selected", SelecColor);
		
		
		
		CoveredColor= Color.green;
		UncoveredColor= Color.yellow;


		Covered   = UI.CreateAnimationSet("Covered", CoveredColor);
		Uncovered = UI.CreateAnimationSet("Uncovered", UncoveredColor);
		
		UI.CreateAnimationButtons();
		
	}
	
	public boolean Setup( Network NETWK)
	{
		Net = NETWK;
		State = new GraphState( Net);
		
    
		
		NodeCount = Net.GetNodeCount();
    FacilityCount= 0;

		// Both checks return before CDist and P are asked for, leaving ValidNetwork false.
		if( NodeCount < 2)
		{
			UI.UserMouseNodeInput("Solver needs two or more nodes (click anywhere)");
			ValidNetwork = false;
			return false;
		}

		if( Net.GetEdgeCount() != 0)
		{
			UI.UserMouseNodeInput("Network should have no edges (click anywhere)");
			ValidNetwork = false;
			return false;
		}


 UI.ShowPseudoCodeText("CDist");
    CDist = UserIntInput("Enter Coverage Distance:");
 UI.ShowPseudoCodeText("P");
    // A P of zero or less makes the greedy loop in MaxDemandSolver end before opening anything.
    P= UserIntInput("Enter the number of facilities to locate:");
    
    // Fetched before FillEdgeArray creates the edges, then read for each of those new edges.
    EdgeArray EdgeDistance = Net.GetEdgeArray("Euclidean Length");
    
    NodeArray Demand;
	  Demand = Net.GetNodeArray("Demand");
    if (Demand==null)
    {
			UI.UserMouseNodeInput("Exit and add node data: Demand ");
			ValidNetwork = false;
			return false;
    }
    
		FillEdgeArray(EdgeDistance,Demand); 
		Candidates = new NodeArray(NodeCount,"Candidates");
		Candidates.Fill(-1);  //-1 = not yet decided / 0 = eliminated / 1 = selected facility
		TotalDemandsCovered=0;
		FacilityCount=0;

		UI.PutDirected( false);
		UI.MoveAll( InitialSet);
    
    return ValidNetwork=true;
  }
  
	
	
	public boolean Shutdown()
	{
		super.Shutdown();
    

		// State was built in Setup before FillEdgeArray added its edges.
		State.Restore();
    

		return true;
	}

	// Asks until the entry is an integer.
	int UserIntInput(String Prompt)
	{
		String Ask = Prompt;
		while (true)
			try
			{
				// The default shown is 0; text that is not a whole number, or lies outside the int
				// range, throws and the prompt is repeated with one warning prefix, which does not
				// pile up.
				return Integer.parseInt(UI.UserTextInput(Ask, "0"));
			}
			catch (NumberFormatException nfe)
			{
				Ask = "Not a whole number. " + Prompt;
			}
	}


	public boolean Execute()
	{
		if( !ValidNetwork)
			return false;

		UI.StatusLine( "Executing");


		MaxDemandSolver();

 		UI.StatusLine( "Final network - Maximum demand covered = "  + TotalDemandsCovered );
    UI.ShowPseudoCodeText("end");
		return true;
	}






/**
 * Runs once per Setup to fill the three coverage tables MaxDemandSolver relies on, and sums
 * TotalDemands.
 */
void FillEdgeArray(EdgeArray EdgeDistance, NodeArray Demand)  //need to find nodes and demands per node before you run this
{
	UI.StatusLine( "Network with edges less than " + CDist + " in length." );
	 UI.ShowPseudoCodeText("Coverage");
	 
 	Coverage = new NodeArray2dInt(Net);
  DemandCover = new NodeArray2dInt(Net);
  NodeCoverage= new NodeArray(NodeCount, "NodeCoverage");
	NodeCoverage.Fill(0);
  
  
  
  TotalDemands=0;
  

 NodeListIter nodeList = Net.GetNodeListIter();
	// Each pair is handled once, when r precedes n by index; the r > n case does nothing because
	// both directions were already written, and r == n gives the node its own demand.
	for( Node r=nodeList.GetFirstNode(); r != null; r=nodeList.GetNextNode())
  	{
    TotalDemands=TotalDemands+Demand.GetInt(r);  //find sum of total demand 
		
		
    NodeListIter nodeList3 = Net.GetNodeListIter();
		for( Node n=nodeList3.GetFirstNode(); n != null; n=nodeList3.GetNextNode())
  		if (r.GetIndex()<n.GetIndex())
  		{
      // Every pair gets an edge, so the solver can later walk a facility's adjacency list to reach
      // any node; edges start hidden and are shown only within CDist.
      Edge S = Net.CreateEdge(r, n);
      UI.AddEdge(S);
      UI.PutEdgeVisibilty(S, false);
      
      
      // The bound is inclusive. Each node's total gains the other's demand: r with demand 5 and n
      // with demand 3 in range add 3 to r and 5 to n.
      if( EdgeDistance.GetInt(S)<=CDist)
      {
        UI.PutEdgeVisibilty(S, true);
        UI.PutLabel(S, EdgeDistance.GetInt(S));
        DemandCover.PutInt(r, n,Demand.GetInt(n));				
        DemandCover.PutInt(n, r,Demand.GetInt(r));								
	Coverage.PutInt(r, n,1);				
        Coverage.PutInt(n, r,1);								
        NodeCoverage.Put(r, NodeCoverage.GetInt(r)+Demand.GetInt(n));
        NodeCoverage.Put(n, NodeCoverage.GetInt(n)+Demand.GetInt(r));
      }
      else
      {
        DemandCover.PutInt(r, n,0);				
        DemandCover.PutInt(n, r,0);								
				Coverage.PutInt(r, n,0);				
        Coverage.PutInt(n, r,0);								
        
      }
      
      
      
      }  
      else
			if (r.GetIndex()==n.GetIndex())
      {
      // A node always covers its own demand, so Coverage(r, r) is 1 and its demand counts in its
      // own total.
      DemandCover.PutInt(r, n,Demand.GetInt(n));
      Coverage.PutInt(r, n,1);
			NodeCoverage.Put(r, NodeCoverage.GetInt(r)+Demand.GetInt(n));
      }
      
    }

    
          
		// Debug output to standard output of the coverage matrix, then the demand matrix and the
		// node totals.
		NodeListIter nodeListp = Net.GetNodeListIter();
		for( Node p=nodeListp.GetFirstNode(); p != null; p=nodeListp.GetNextNode())
			{
				NodeListIter nodeListj = Net.GetNodeListIter();
				for( Node j=nodeListj .GetFirstNode(); j!=null; j=nodeListj .GetNextNode())
				{
         System.out.print(Coverage.GetInt(p, j) + " " );
         } 
         System.out.println( );
         
      }  
      
          NodeListIter nodeListe = Net.GetNodeListIter();
		for( Node e=nodeListe.GetFirstNode(); e != null; e=nodeListe.GetNextNode())
			{
				NodeListIter nodeListg = Net.GetNodeListIter();
				for( Node g=nodeListg .GetFirstNode(); g!=null; g=nodeListg .GetNextNode())
				{
         System.out.print(DemandCover.GetInt(e, g) + " " );
         } 
         System.out.println( );
         
      }  
      
      
              NodeListIter nodeListc = Net.GetNodeListIter();
		for( Node c=nodeListc.GetFirstNode(); c != null; c=nodeListc.GetNextNode())
			{
         System.out.print(NodeCoverage.GetInt(c) + " " );

         System.out.println( );
         }    
		
	}
	
	
	
	
	
	


	public void MaxDemandSolver()

	{

	UI.StatusLine( "Eliminating inferior nodes from the facility candidates." );

UI.ShowPseudoCodeText("Inferior");

// for 2 nodes p and n (not considered yet)
// if p covers every demander that n covers, mark n as a non-candidate.

//look for nodes in n not yet evaluated
NodeListIter nodeListn = Net.GetNodeListIter();
// Dominance check: n is dropped when every m has Coverage(m, n) <= Coverage(m, p), so p covers all
// that n covers; since Coverage(n, n) is 1, p must lie within CDist of n. If two nodes cover the
// same set, the one visited first as n is dropped, and the other is later never compared against
// it because eliminated nodes are skipped as p.
for( Node n=nodeListn.GetFirstNode(); n != null; n=nodeListn.GetNextNode())
	if(Candidates.GetInt(n)==-1)

		{
			// look for nodes in p not the same as n and not yet evaluated.
    	NodeListIter nodeListp = Net.GetNodeListIter();
      	for( Node p=nodeListp .GetFirstNode(); p!=null; p=nodeListp .GetNextNode())
      	
    if(Candidates.GetInt(p)==-1&&n.GetIndex()!=p.GetIndex())
    {
    int check=0;
    
// next for every demander
    NodeListIter nodeListm = Net.GetNodeListIter();
 		for( Node m=nodeListm.GetFirstNode(); m != null; m=nodeListm.GetNextNode())
    {
      // A row with 0 for n and 1 for p counts, but 1 for n and 0 for p does not.
      if(Coverage.GetInt(m, n)<=Coverage.GetInt(m, p))

		check++;
    
    }
    
    
      if(check==NodeCount)//This means that n is inferior to p

      {
      Candidates.Put(n, 0);//mark n as eliminated
      UI.SingleStep(n , Eliminated);
      UI.Trace(Eliminated);
EdgeListIter outletList = n.GetAdjListIter();
			for( Edge outlet=outletList .GetFirstEdge(); outlet != null; outlet=outletList .GetNextEdge())
			{
	UI.SingleStep(outlet, Eliminated);
	UI.Trace(Eliminated);

            	
      }
      	
      UI.Update();
   
      }
    }
    }
    


UI.ShowPseudoCodeText("HideEdges");

// After elimination every edge is hidden; the greedy phase shows only edges of opened facilities.
EdgeListIter edgeList = Net.GetEdgeListIter();
			for( Edge ep=edgeList.GetFirstEdge(); ep != null; ep=edgeList.GetNextEdge())
		   {
         
	UI.SingleStep(ep, Eliminated);
	UI.Trace(Eliminated);
    UI.PutEdgeVisibilty(ep, false);
    
         }
    
    UI.ShowPseudoCodeText("GreedyAdding");

    UI.Update();
 
NodeListIter nodeListe = Net.GetNodeListIter();
		for( Node e=nodeListe.GetFirstNode(); e != null; e=nodeListe.GetNextNode())
  
  
  {
System.out.print(Candidates.GetInt(e) + " " );
  
System.out.println();
}
System.out.println("\n");


NodeArray CoveredNodes = new NodeArray(NodeCount,"CoveredNodes");
CoveredNodes.Fill(0); //in	CoveredNodes 1= covered (by candidate), 0= Uncovered
int MaxDemand=0;
Node FacilCandidate=null;

System.out.println("FacilityCount" + FacilityCount);

// Stops after P facilities, once the summed gains reach the total demand, or when no candidate
// covers any demand left.
while (FacilityCount < P && TotalDemandsCovered < TotalDemands)
{
// Comparing with > from a start of 0 means only undecided candidates with some uncovered demand
// qualify, and ties go to the first in node order.
MaxDemand=0;
		NodeListIter nodeListd = Net.GetNodeListIter();
		for( Node d=nodeListd.GetFirstNode(); d != null; d=nodeListd.GetNextNode())
		{
			if( NodeCoverage.GetInt(d)>MaxDemand&&Candidates.GetInt(d)==-1)
      {
      
      FacilCandidate=d;
      
			MaxDemand=NodeCoverage.GetInt(d);
      }
    }
    // No candidate adds demand, so the loop ends here and a FacilCandidate left from an earlier
    // round is never reused.
    if(MaxDemand==0) break;
      System.out.println("NodeSelected" + NodeCoverage.GetInt(FacilCandidate));
      
      CoveredNodes.Put(FacilCandidate, 1);
      UI.SingleStep(FacilCandidate , Selected);


			UI.Trace(Selected);




		UI.ShowPseudoCodeText("NextFacility");

UI.Update();


// cover all other nodes by FacilCandidate

			EdgeListIter outletList = FacilCandidate.GetAdjListIter();
			// Because FillEdgeArray joined every pair, this adjacency list reaches every other
			// node; Coverage keeps only those within CDist.
			for( Edge outlet=outletList .GetFirstEdge(); outlet != null; outlet=outletList .GetNextEdge())
			{
    if ( Coverage.GetInt(FacilCandidate, outlet.GetOpposite(FacilCandidate))==1)
{
	UI.PutEdgeVisibilty(outlet, true);

	UI.SingleStep(outlet, Selected);

	UI.Trace(Selected);
  
      Node TraceNode= outlet.GetOpposite( FacilCandidate);
      // Nodes already opened as facilities keep their Selected marking.
      if(Candidates.GetInt(TraceNode)!=1)
      {
      CoveredNodes.Put(TraceNode, 1);
      UI.SingleStep(TraceNode, Covered);
      UI.Trace(Covered);
      }
      
  	
}
		
		}       


UI.ShowPseudoCodeText("DemandsCovered");
UI.Update();


// set the non-covered nodes to uncovered
		NodeListIter UncoveredNodes = Net.GetNodeListIter();
		// Nodes no opened facility reaches are marked Uncovered and their edges hidden.
		for( Node UncoveredNode=UncoveredNodes.GetFirstNode(); UncoveredNode != null; UncoveredNode=UncoveredNodes.GetNextNode())

			if (CoveredNodes.GetInt(UncoveredNode)==0)
			  {
    UI.SingleStep(UncoveredNode , Uncovered);
			UI.Trace(Uncovered);
    EdgeListIter uncoveredEdges = UncoveredNode.GetAdjListIter();
			for( Edge outlet=uncoveredEdges .GetFirstEdge(); outlet != null; outlet=uncoveredEdges .GetNextEdge())
      	UI.PutEdgeVisibilty(outlet, false);


      }


		UI.Update();

// Find out demands covered by this facility and mark as covered.

			TotalDemandsCovered=TotalDemandsCovered+MaxDemand;
			// TotalDemandsCovered has just gained MaxDemand, which is already net of demand
			// covered earlier, so each node's demand is counted once. Example: demands A=5, B=3,
			// C=4, where A covers B and C covers B; A opens with 8, C drops from 7 to 4, and C
			// then adds 4 for a total of 12.
			FacilityCount++;
      System.out.println("FacilityCount" + FacilityCount);
 UI.StatusLine( "Total Demands Covered = "  + TotalDemandsCovered );
 
			// Marked 1 so it can't be picked again and is not re-marked as merely Covered.
			Candidates.Put(FacilCandidate, 1); 


 NodeListIter NodeCovFind = Net.GetNodeListIter();
		for( Node f=NodeCovFind.GetFirstNode(); f != null; f=NodeCovFind.GetNextNode())
    

{
    // For each node f this facility is the first to cover, f's demand is subtracted from every
    // node g covering f, and DemandCover(g, f) is cleared so that no later facility subtracts it
    // again. Example: if B (demand 3) is covered and C also covers B, C's coverage drops by 3. The
    // facility's own coverage drops to zero the same way.
    if(DemandCover.GetInt(FacilCandidate, f)>0)
    {
    NodeListIter NodeCovF = Net.GetNodeListIter();
 		for( Node g=NodeCovF.GetFirstNode(); g != null; g=NodeCovF.GetNextNode())
    	if(DemandCover.GetInt(g, f)>0)
        {
        NodeCoverage.Put(g, NodeCoverage.GetInt(g)-DemandCover.GetInt(g, f));	
        DemandCover.PutInt(g, f, 0);
        }
      }

    }
        
              
    
    
    
// Debug output of the updated totals and candidate states after each round.
System.out.println("NodeCoverage");	
		NodeListIter nodeListf = Net.GetNodeListIter();
		for( Node f=nodeListf.GetFirstNode(); f != null; f=nodeListf.GetNextNode())
  	{
System.out.print(NodeCoverage.GetInt(f) + " " );
    System.out.println("\n" );
         }

System.out.println("Candidates");	
	
      NodeListIter nodeListx = Net.GetNodeListIter();
		for( Node x=nodeListx.GetFirstNode(); x != null; x=nodeListx.GetNextNode())
  	{
System.out.print(Candidates.GetInt(x) + " " );
    System.out.println("\n" );
         }
	
	
  
  
  }//end while 

}
}
