package giden.contrib.NU_IEMS_452_W04;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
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

/**
 * Picks cover nodes in two phases: repeated reductions until a full pass changes nothing, then
 * greedy picks until every node counts as covered. Every node acts as both a candidate facility
 * and a demand node.
 */
public class NodeCover extends ExecBase
  {
    UserBase UI;
    Network Net;
	GraphState State;

    Color InitialColor, ElimColor, SelecColor;
    AnimationSet InitialSet, Eliminated, Selected;
    FinalSet Cover;

    NodeArray2dInt Coverage;
    NodeArray Facility;
    NodeArray Demand;
    EdgeArray Lengths;

    int NodeCount, CoverCount, CoveredCount, CDist;
    boolean ValidNetwork;
    
    public NodeCover(UserBase NewUI)
      {
		super(NewUI);
		CoverCount = CoveredCount = 0;
        UI = NewUI;

        InitialColor = Color.cyan;
        ElimColor = Color.lightGray;
        SelecColor = Color.green;
    	InitialSet = UI.CreateAnimationSet("", InitialColor);
		Eliminated = UI.CreateAnimationSet("Eliminated", ElimColor);
		Selected = UI.CreateAnimationSet("Cover", SelecColor);
        Cover = UI.CreateFinalSet("Cover", Color.green);

		UI.CreateAnimationButtons();
		UI.CreateFinalButtons();
      }
    public boolean Setup(Network NewNet)
      {
		Net = NewNet;
		State = new GraphState(Net);

        NodeCount = Net.GetNodeCount();
        if( NodeCount < 2 )
          {
            UI.UserMouseNodeInput("Solver needs two or more nodes (click anywhere)");
            ValidNetwork = false;
            return false;
          }
        // FillEdgeArray adds an edge for every node pair, so existing edges would leave duplicate
        // pairs.
        if( Net.GetEdgeCount() != 0 )
          {
            UI.UserMouseNodeInput("Network should have no edges (click anywhere)");
            ValidNetwork = false;
            return false;
          }

		CoverCount = CoveredCount = 0;
		UI.ShowPseudoCodeText("CDist");
        // An entry that is not an integer is asked for again. With the default of 0,
        // only the diagonal and any coincident nodes count as covering, so every node ends up
        // selected.
        String Prompt = "Enter Coverage Distance:";
        while (true)
          try
            {
              CDist = Integer.parseInt(UI.UserTextInput(Prompt, "0"));
              break;
            }
          catch (NumberFormatException nfe)
            {
              Prompt = "Not a whole number. Enter Coverage Distance:";
            }

        Lengths = Net.GetEdgeArray("Euclidean Length");
        FillEdgeArray(Lengths);

		// Facility holds three states: -NodeCount is open, 0 is eliminated as dominated, 1 is
		// selected. The sentinel cannot collide with 0 or 1 because Setup rejects fewer than two
		// nodes.
		Facility = new NodeArray(NodeCount, "Facility");
		Facility.Fill(-NodeCount); //-NodeCount is not yet assigned
		
		Demand = new NodeArray(NodeCount, "Demand");
        // Demand is 0 while a node still needs cover and 1 once it counts as covered. It only ever
        // goes from 0 to 1.
        Demand.Fill(0);
	
		UI.PutDirected(false);
		UI.MoveAll(InitialSet);

		ValidNetwork = true;
		return true;
      }

    public boolean Shutdown()
      {
		super.Shutdown();
		// State was built in Setup before FillEdgeArray added edges. Calling Shutdown before Setup
		// dereferences a null State.
		State.Restore();
		return true;
      }

    public boolean Execute()
      {
        // Setup rejected the network, so Coverage, Facility and Demand may be unset.
        if( !ValidNetwork )
          return false;

        UI.StatusLine("Executing");
  
        NodeCoverSolver();

		UI.StatusLine("Final network" + " - Number of Cover Nodes = " + CoverCount);
		UI.ShowPseudoCodeText("end");

        DrawCover();

        return true;
      }
	void FillEdgeArray(EdgeArray Data)
      {
        UI.StatusLine("Network with edges less than " + CDist + " in length.");
		UI.ShowPseudoCodeText("CovMatrix");

		Coverage = new NodeArray2dInt(Net);
        NodeListIter NLI = Net.GetNodeListIter();
        for( Node NewNode1 = NLI.GetFirstNode(); NewNode1 != null; NewNode1 = NLI.GetNextNode() )
        {
          NodeListIter NLI2 = Net.GetNodeListIter();
			for( Node NewNode2 = NLI2.GetFirstNode(); NewNode2 != null; NewNode2 = NLI2.GetNextNode() )
          {
			// Index i < j creates each unordered pair once. With 4 nodes that gives 6 edges.
			if( NewNode1.GetIndex() < NewNode2.GetIndex() )
            {
				Edge NewEdge = Net.CreateEdge(NewNode1, NewNode2);
				UI.AddEdge(NewEdge);
				UI.PutEdgeVisibilty(NewEdge, false);
				
				int EdgeLength = Data.GetInt(NewEdge);
				UI.PutLabel(NewEdge, Data.GetInt(NewEdge));
				// The test is inclusive, so a pair exactly CDist apart covers each other.
				// DrawCover repeats the same test.
				if( EdgeLength <= CDist )
				{
					// Both orders are written because later loops read the matrix as (demand,
					// facility) in either argument order.
					Coverage.PutInt(NewNode1, NewNode2, 1);
					Coverage.PutInt(NewNode2, NewNode1, 1);
					UI.PutEdgeVisibilty(NewEdge, true);
				}
				else
				{
					Coverage.PutInt(NewNode1, NewNode2, 0);
					Coverage.PutInt(NewNode2, NewNode1, 0);				
				}
            }
			else if( NewNode1.GetIndex() == NewNode2.GetIndex() )
			  Coverage.PutInt(NewNode1, NewNode2, 1);
				  
          }
        }
		// Dumps the matrix to standard output, one row per node in list order.
		System.out.println();
		System.out.println("Coverage Matrix");
		NLI = Net.GetNodeListIter();
        for( Node NewNode1 = NLI.GetFirstNode(); NewNode1 != null; NewNode1 = NLI.GetNextNode() )
        {
          NodeListIter NLI2 = Net.GetNodeListIter();
			for( Node NewNode2 = NLI2.GetFirstNode(); NewNode2 != null; NewNode2 = NLI2.GetNextNode() )
          {
			System.out.print(Coverage.GetInt(NewNode1, NewNode2) + " ");
          }
			System.out.println();
        }
      }

//The driver for this algorithm first eliminates dominated (inferior) facility nodes,
//removes demand nodes that are satisfied whenever another one is, and selects cover
//nodes that are the only remaining choice for some demand node.
//The idea is to continue loop all the way through these steps until such a time that no changes 
//occur.  Then, implement the Greedy algorithm until all are covered.
// 1.  If no changes are made, halt and transition to Greedy Algorithm.

    public void NodeCoverSolver()
      {
      // Changes is set whenever any of the three reductions alters Facility or Demand. The loop
      // stops only after a pass with none.
      boolean Changes = true;
     
      while( Changes ) //Loop will run until no more nodes are eliminable
        {
          UI.StatusLine("Eliminating Inferior Nodes");
          UI.ShowPseudoCodeText("Inferior");
          Changes = false;
          NodeListIter NLI = Net.GetNodeListIter();
			for( Node Merchant = NLI.GetFirstNode(); Merchant != null; Merchant = NLI.GetNextNode() )
			{ //Loop 1: For each node, look through the rest for nodes it dominates
			// The Merchant's own state is read once. A Merchant eliminated later in the same inner
			// loop still finishes its scan.
			if( Facility.GetInt(Merchant) == -NodeCount ) //If that node is not assigned yet
			{	//To dominate another node, the node in question must cover every
				//uncovered demand node that the other one covers
				NodeListIter NLI2 = Net.GetNodeListIter();
				for( Node Competitor = NLI2.GetFirstNode(); Competitor != null; Competitor = NLI2.GetNextNode() )
				{	//Loop through the rest of the nodes for a dominated node 2
				// Two open nodes that cover the same uncovered set dominate each other. The first
				// in list order eliminates the second, which is then skipped as a Merchant, so one
				// of them survives.
				if( Facility.GetInt(Competitor) == -NodeCount && Merchant.GetIndex() != Competitor.GetIndex() )
				{                         //If both nodes are not assigned yet
					boolean GoodComp = true;
					NodeListIter NLI3 = Net.GetNodeListIter();
					for( Node Base =  NLI3.GetFirstNode(); Base != null; Base = NLI3.GetNextNode() )
					{   //Loop through the rest of the nodes to see if node 1 dominates node 2
						// Only uncovered demand counts. Coverage of already-covered nodes cannot
						// make a facility better.
						if( Demand.GetInt(Base) == 0 )
						{
							if (Coverage.GetInt(Base, Competitor) > Coverage.GetInt(Base, Merchant))
							{
								GoodComp = false;
							} 
						}
					}
					if (GoodComp)
					{
						// A value of 0 removes the node from every later open-facility test,
						// including the greedy scan.
						Facility.Put(Competitor, 0);         //Set inferior to 0
						UI.SingleStep(Competitor, Eliminated);
						UI.Trace(Eliminated);
	
						EdgeListIter ELI = Competitor.GetAdjListIter();
						for( Edge Adjacent = ELI.GetFirstEdge(); Adjacent != null; Adjacent = ELI.GetNextEdge() )
						{   //Indicate the edges of eliminated nodes in lightgray
							UI.SingleStep(Adjacent, Eliminated);
							UI.Trace(Eliminated);
						}
							System.out.println();
							System.out.println("Node " + Merchant.GetIndex() + " dominates node " + Competitor.GetIndex());
							UI.Update();
						Changes = true;
					}
				}
				}
			}
			}
			UI.StatusLine("Eliminating Constraints");         
			UI.ShowPseudoCodeText("Covered");
			NLI = Net.GetNodeListIter();
			for( Node NewNode = NLI.GetFirstNode(); NewNode != null; NewNode = NLI.GetNextNode() )
			{ //Check for demand already covered, if so skip this node
			if( Demand.GetInt(NewNode) == 0 ) //If that demand node is not assigned yet
			{ //Another demand node is satisfied along with this one if every open facility covering this one also covers it
				NodeListIter NLI2 = Net.GetNodeListIter();
				for( Node NewNode2 = NLI2.GetFirstNode(); NewNode2 != null; NewNode2 = NLI2.GetNextNode() )
				{	
				 // This uses the same first-in-list-order tie rule as dominance. Of two identical
				 // demand nodes, the later one is marked.
				 if( Demand.GetInt(NewNode2) == 0 && NewNode.GetIndex() != NewNode2.GetIndex() )
				 {
				 boolean GoodSol = true;
				 NodeListIter NLI3 = Net.GetNodeListIter();
					 for( Node NewNode3 =  NLI3.GetFirstNode(); NewNode3 != null; NewNode3 = NLI3.GetNextNode() )
					 {
						 // Only open facilities matter. Selected (1) and eliminated (0) nodes are
						 // ignored when comparing demand rows.
						 if (Facility.GetInt(NewNode3) == -NodeCount )
						 {
							 if (Coverage.GetInt(NewNode2, NewNode3) < Coverage.GetInt(NewNode, NewNode3))
							 {
								GoodSol = false;
							 }
						 }
					 }
					//If the solution is known to be good, set demand on to one and increment coverage level
					if (GoodSol)
					{
						// The node is counted as covered now, without a facility yet, because
						// covering NewNode will cover it. This lets the greedy loop stop at
						// NodeCount.
						Demand.Put(NewNode2, 1);
						CoveredCount++;
						Changes = true;
						System.out.println();
						System.out.println("Satisfying node " + NewNode.GetIndex() + " will satisfy node " + NewNode2.GetIndex());
						UI.PutLabel(NewNode2, NewNode2.GetIndex() + " C");
						UI.SingleStep();
						UI.Trace(InitialSet);
						UI.Update();
					} 
				}
				}
			}
			}
			UI.StatusLine("Checking for necessary cover nodes.");
			UI.ShowPseudoCodeText("Must");
			NLI = Net.GetNodeListIter();
			for( Node NewNode = NLI.GetFirstNode(); NewNode != null; NewNode = NLI.GetNextNode() ) 
			{
			if( Demand.GetInt(NewNode) == 0)
			{
				int CoverageLevel = 0;
				NodeListIter NLI2 = Net.GetNodeListIter();
				for( Node NewNode2 =  NLI2.GetFirstNode(); NewNode2 != null; NewNode2 = NLI2.GetNextNode() )
				{
					if( Facility.GetInt(NewNode2) == -NodeCount )
					{
						// Sums how many open facilities can cover this demand node. Selected ones
						// are no longer open and are not counted.
						CoverageLevel += Coverage.GetInt(NewNode, NewNode2);
					}
				}
				// A count of exactly 1 means some open facility covers this node, so the search
				// below ends on it.
				if (CoverageLevel == 1)
				{	//We can conclude that this is the necessary node 
					//so select the necessary node and complete coverage
					NodeListIter NLI3 = Net.GetNodeListIter();
					Node NewNode2 = NLI3.GetFirstNode();
					boolean Answer = false;
					while(!Answer)
					{
						if( Coverage.GetInt(NewNode, NewNode2) == 1 && Facility.GetInt(NewNode2) == -NodeCount)
						{
							//Select the necessary node
							Facility.Put(NewNode2, 1);
							CoverCount++;
							Answer = true;
							Changes = true;
							System.out.println();
							System.out.println("Must select node " + NewNode2.GetIndex() + " for cover node.");
							UI.SingleStep(NewNode2, Selected);
							UI.Trace(Selected);
							UI.Update();
							//Label the demand nodes that this covers as covered
							NodeListIter NLI4 = Net.GetNodeListIter();
							for( Node NewNode3 =  NLI4.GetFirstNode(); NewNode3 != null; NewNode3 = NLI4.GetNextNode() )
							{
								// The Demand == 0 check keeps CoveredCount from counting a node
								// twice. CoveredCount therefore always equals the number of nodes
								// with Demand 1.
								if( Coverage.GetInt(NewNode3, NewNode2) == 1 && Demand.GetInt(NewNode3) == 0 )
								{
									//Set the demand node to 1 and increment the coverage level
									//then label the node as covered
									Demand.Put(NewNode3, 1);
									CoveredCount++;
									System.out.println();
									System.out.println("Cover node " + NewNode2.GetIndex() + " covers " + NewNode3.GetIndex());
									UI.ShowPseudoCodeText("MustC");
									UI.PutLabel(NewNode3, NewNode3.GetIndex() + " C");
									UI.SingleStep();
									UI.Trace(InitialSet);
									UI.Update();
								}
							}
						}
						else
							 NewNode2 = NLI3.GetNextNode();
					}
				}
			}
			}
        }
        //Illuminate current selections
         NodeListIter NLI2 = Net.GetNodeListIter();
        for( Node NewNode = NLI2.GetFirstNode(); NewNode != null; NewNode = NLI2.GetNextNode() )
        {	
			if( Facility.GetInt(NewNode) == 1)
			{
				EdgeListIter ELI = NewNode.GetAdjListIter();
				for( Edge Adjacent = ELI.GetFirstEdge(); Adjacent != null; Adjacent = ELI.GetNextEdge() )
				{	
					//Indicate with colored edges the selected cover points
					UI.SingleStep(Adjacent, Selected);
					UI.Trace(Selected);

				}
			}
		}

		    UI.StatusLine("Current Cover Nodes and Coverage.");
			UI.Update();

		//Using greedy algorithm, create the current solution		
		int GreatestScore = 0;
		Node BestCandidate = null;
				
		UI.StatusLine("Running greedy algorithm");
		System.out.println();
		System.out.println("******Begin Greedy Algorithm******");
		UI.ShowPseudoCodeText("Greedy");
		UI.SingleStep();
		UI.Trace(InitialSet);
		UI.Update();
		
			// This ends only when every node has Demand 1, whether covered directly or implied by
			// the reduction of satisfied demand nodes above.
			while(CoveredCount != NodeCount)
			{	//Loop through the following until all demand nodes are covered
				//Look up the candidates - the nodes with the highest coverage
				GreatestScore = 0;
				NodeListIter NLI3 = Net.GetNodeListIter();
				for( Node Candidate = NLI3.GetFirstNode(); Candidate != null; Candidate = NLI3.GetNextNode() )
			    {
					int SubTotal = 0;
					// Only open nodes are scored. The score is the number of still-uncovered nodes
					// within CDist, including the node itself.
					if( Facility.GetInt(Candidate) == -NodeCount )
					{
						NodeListIter NLI4 = Net.GetNodeListIter();
						for( Node Node_to_Cover =  NLI4.GetFirstNode(); Node_to_Cover != null; Node_to_Cover = NLI4.GetNextNode() )
						{
							if( Demand.GetInt(Node_to_Cover) == 0)
							{	//Increment the total coverage of that candidate if coverage is not satisfied
								SubTotal += Coverage.GetInt(Node_to_Cover, Candidate);
							}
						}
						// The strict comparison keeps the first candidate in list order when
						// scores tie.
						if( SubTotal > GreatestScore )
						{
							GreatestScore = SubTotal;
							BestCandidate = Candidate;
						}
					}			
				}
			//After picking the highest candidate
			//place it in the solution set
			Facility.Put(BestCandidate, 1);
			CoverCount++;

			//Update the graphics to display the covering nodes

			UI.SingleStep(BestCandidate, Selected);
			UI.Trace(Selected);
			
			EdgeListIter ELI2 = BestCandidate.GetAdjListIter();
			for( Edge Adjacent2 = ELI2.GetFirstEdge(); Adjacent2 != null; Adjacent2 = ELI2.GetNextEdge() )
			{	
				//Indicate with colored edges the selected cover points
				UI.SingleStep(Adjacent2, Selected);
				UI.Trace(Selected);

			}
			System.out.println();
			System.out.println("Select node " + BestCandidate.GetIndex() + " for cover node.");
			UI.ShowPseudoCodeText("GreedyS");
			UI.Update();

			NodeListIter NLI5 = Net.GetNodeListIter();
			for( Node NewNode = NLI5.GetFirstNode(); NewNode != null; NewNode = NLI5.GetNextNode() )
			{
				if( Coverage.GetInt(NewNode, BestCandidate) == 1 && Demand.GetInt(NewNode) == 0 )
				{
					//Set the demand node to 1 and increment the coverage level
					//then label the node as covered
					Demand.Put(NewNode, 1);
					CoveredCount++;
					System.out.println();
					System.out.println("Cover node " + BestCandidate.GetIndex() + " covers " + NewNode.GetIndex());
					UI.ShowPseudoCodeText("GreedyC");
					UI.PutLabel(NewNode, NewNode.GetIndex() + " C");
					UI.SingleStep();
					UI.Trace(InitialSet);
					UI.Update();
				}
			}
		}
		System.out.println();
		System.out.println("All nodes are covered.");
     }

	/**
	 * Hides every edge, then shows only the edges of selected nodes within CDist.
	 */
	public void DrawCover()
     {
       UI.MoveAll(InitialSet);

        EdgeListIter ELI = Net.GetEdgeListIter();
        for( Edge NewEdge = ELI.GetFirstEdge(); NewEdge != null; NewEdge = ELI.GetNextEdge() )
        {

			UI.PutEdgeVisibilty(NewEdge, false);
        }
		
		NodeListIter NLI = Net.GetNodeListIter();
        for( Node NewNode = NLI.GetFirstNode(); NewNode != null; NewNode = NLI.GetNextNode() )
        {
			if( Facility.GetInt(NewNode) == 1 )
			{
				UI.SingleStep(NewNode, Cover);
					
				EdgeListIter EL = NewNode.GetAdjListIter();
 				for( Edge NE = EL.GetFirstEdge(); NE != null; NE = EL.GetNextEdge() )
				{
					if (Lengths.GetInt(NE) <= CDist)
					{
						UI.PutEdgeVisibilty(NE, true);
						UI.SingleStep(NE, Cover);  
					}
				}
			}
		}
		UI.Trace(Cover);
		UI.Update();
    }
  }
